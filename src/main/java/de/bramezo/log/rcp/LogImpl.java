/*
 * Configures named loggers from an XML document and adds a helper that logs heap figures.
 * loadConfiguration reads the document at a URL and sets each logger's level. It then builds
 * filter and listener objects from their class names, passes each param pair to them through
 * setParameter, and attaches them. logMemoryUsage checks the level against the logger's mask
 * before it reads the runtime's memory figures.
 */
package de.bramezo.log.rcp;

import de.bramezo.log.Log;
import de.bramezo.log.LogFilter;
import de.bramezo.log.LogObjectListener;
import de.bramezo.log.W3CDomUtils;

import java.net.URL;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LogImpl extends Log {
    /**
     * Reads loggers/log elements, each with name and level attributes, plus filter and listener
     * children that name a class and carry param name/value pairs. Filters are added before
     * listeners. Any failure prints the stack trace and stops, leaving earlier loggers configured.
     * The root may carry redirectSystemOut, which is applied before the loggers are read.
     */
    public static void loadConfiguration(URL url) {
        try {
            Document doc = W3CDomUtils.read(url);
            Element root = doc.getDocumentElement();
            if (root.hasAttribute("redirectSystemOut")) {
                setRedirectSystemOut(Boolean.parseBoolean(root.getAttribute("redirectSystemOut")));
            }
            List<Node> loggers = W3CDomUtils.selectNodes(doc, "/loggers/log");
            for (int i = 0; i < loggers.size(); i++) {
                Element logConfig = (Element) loggers.get(i);
                String name = W3CDomUtils.getAttribute(logConfig, "name");
                Log log = Log.getLogger(name);
                String level = W3CDomUtils.getAttribute(logConfig, "level");
                log.setLevel(level);
                List<Node> listenerConfigs = W3CDomUtils.selectNodes(logConfig, "filter");
                for (int x = 0; x < listenerConfigs.size(); x++) {
                    Element listenerConfig = (Element) listenerConfigs.get(x);
                    // The class must be loadable by name and have an accessible no-argument
                    // constructor; a class that is not a LogFilter fails with ClassCastException
                    // at the assignment below, and the outer handler catches it.
                    Class<? extends LogFilter> logFilterClass = (Class<? extends LogFilter>) Class.forName(W3CDomUtils.getAttribute(listenerConfig, "class"));
                    LogFilter lol = logFilterClass.newInstance();
                    List<Node> params = W3CDomUtils.selectNodes(listenerConfig, "param");
                    // Params are passed one call per element in document order, so a repeated name
                    // is set once for each occurrence.
                    for (int z = 0; z < params.size(); z++) {
                        Element paramConfig = (Element) params.get(z);
                        String pname = paramConfig.getAttribute("name");
                        String value = paramConfig.getAttribute("value");
                        lol.setParameter(pname, value);
                    }
                    // Attached only after all its params are set, so the filter is fully set up
                    // before the logger holds it.
                    log.addLogFilter(lol);
                }
                listenerConfigs = W3CDomUtils.selectNodes(logConfig, "listener");
                // Same steps as for filters: load the class by name, create an instance, apply the
                // params in order, then attach it.
                for (int x = 0; x < listenerConfigs.size(); x++) {
                    Element listenerConfig = (Element) listenerConfigs.get(x);
                    Class<? extends LogObjectListener> logListenerClass = (Class<? extends LogObjectListener>) Class.forName(W3CDomUtils.getAttribute(listenerConfig, "class"));
                    LogObjectListener lol = logListenerClass.newInstance();
                    List<Node> params = W3CDomUtils.selectNodes(listenerConfig, "param");
                    for (int z = 0; z < params.size(); z++) {
                        Element paramConfig = (Element) params.get(z);
                        String pname = paramConfig.getAttribute("name");
                        String value = paramConfig.getAttribute("value");
                        lol.setParameter(pname, value);
                    }
                    log.addLogObjectListener(lol);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void logMemoryUsage(long level) {
        // The level is a bit mask: the call logs only if it shares a bit with the logger's level
        // and is positive, so a negative level is dropped. For example, level 4 against mask 6
        // passes, but against mask 3 it does not.
        if (((level & getLevel()) != 0) && (level > 0)) {
            Runtime rt = Runtime.getRuntime();
            long total = rt.totalMemory();
            long free = rt.freeMemory();
            // Derived from the two runtime figures, all in bytes; for example, a total of 256 MB
            // with 200 MB free gives 56 MB used.
            long used = total - free;
            // Three separate log calls, so each figure passes through the filters and listeners as
            // its own message.
            log(level, "Total Memory: " + total);
            log(level, "Used Memory:  " + used);
            log(level, "Free Memory:  " + free);
        }
    }
}
