package sdk;

/** The SDK's logging categories. */
public enum LogCategory { REQUESTS }
