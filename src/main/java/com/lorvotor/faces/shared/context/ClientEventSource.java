package com.lorvotor.faces.shared.context;

/**
 * The client event posted with a request: the client id of the component the event came from and
 * its event argument, a "name:value" string. The client script posts them, with the event name as
 * "ig_evt", in the fields named below.
 */
public class ClientEventSource
{
    /**
     * Request parameter holding the client id of the component that posted the event.
     */
    public static final String SOURCE_PARAMETER = "ig_src";

    /**
     * Request parameter holding the argument of the posted event.
     */
    public static final String ARGUMENT_PARAMETER = "ig_arg";

    private final String sourceId;
    private final String eventArgument;

    /**
     * @param sourceId The client id of the component that posted the event.
     * @param eventArgument The posted event argument, or null.
     */
    public ClientEventSource(String sourceId, String eventArgument)
    {
        this.sourceId = sourceId;
        this.eventArgument = eventArgument;
    }

    /**
     * @return The client id of the component that posted the event.
     */
    public String getSourceId()
    {
        return sourceId;
    }

    /**
     * Gives the value of the event argument when it is named name. The argument is split at its
     * first ':' only, so "ids:c1:0:3" gives "c1:0:3" for the name "ids".
     * @param name The name of the argument.
     * @return Everything after "name:", or null when the argument has another name or none.
     */
    public String getEventArgument(String name)
    {
        String prefix = name + ":";
        return eventArgument != null && eventArgument.startsWith(prefix) ? eventArgument.substring(prefix.length()) : null;
    }
}
