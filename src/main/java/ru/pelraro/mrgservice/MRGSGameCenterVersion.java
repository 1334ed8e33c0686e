package ru.pelraro.mrgservice;

/**
 * This class defines the version of the MRGService SDK.
 * Store the version info in constants for easy access and reference.
 */
public class MRGSGameCenterVersion {
    /**
     * GC Module Version
     */
    public static final String FRAMEWORK_VERSION  = "4.4.4";

    /**
     * Framework Build number
     */
    public static final String FRAMEWORK_BUILD  = "11310";

    /**
     * Server Protocol Version
     */
    public static final String PROTOCOL_VERSION  = "5.0";
}
