package de.bramezo.log;

public interface LogFilter {
    /**
     * @return true when the message is dropped
     */
    boolean isFiltered(String msg, Object obj);

    void setParameter(String name, String value);
}
