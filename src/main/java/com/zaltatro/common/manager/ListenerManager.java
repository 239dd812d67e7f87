package com.zaltatro.common.manager;

/**
 * Holds the listeners of media conversion and hands them to the conversion state dispatcher.
 */
public class ListenerManager {

    private static ListenerManager instance;

    private ConvertStateDispatcher convertDispatcher = new ConvertStateDispatcher();

    public static synchronized ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    public void registerListener(IMediaConvertStateListener listener) {
        convertDispatcher.addListener(listener);
    }
}
