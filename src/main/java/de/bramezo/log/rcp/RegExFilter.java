/*
 * Filters out log messages whose whole text matches the pattern given as the regex parameter.
 */
package de.bramezo.log.rcp;

import de.bramezo.log.LogFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * This will filter your output on a regular expression.
 */
public class RegExFilter implements LogFilter {
    public static final String REGEX = "regex";
    private Pattern pattern;

    public boolean isFiltered(String msg, Object obj) {
        if (msg == null) {
            return false;
        }
        Matcher matcher = pattern.matcher(msg);
        // matches() needs the entire message to fit the pattern, not just a substring; a null
        // message is never filtered.
        return matcher.matches();
    }

    @Override
    public void setParameter(String name, String value) {
        if (REGEX.equals(name)) {
            pattern = Pattern.compile(value);
        }
    }
}
