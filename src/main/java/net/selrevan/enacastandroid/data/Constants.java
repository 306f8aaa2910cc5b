package net.selrevan.enacastandroid.data;

public class Constants {

    /** Milliseconds to open a connection. */
    public static final int timeoutConnection = 15000;

    /** Milliseconds to wait for data on an open connection. */
    public static final int timeoutSocket = 30000;
}
