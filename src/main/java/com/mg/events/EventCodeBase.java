package com.mg.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the web view's events (page started, page finished, mailto and vnd links) on to every
 * listener that has registered. Listeners are called on the thread that posts the event.
 */
public final class EventCodeBase {

	/**
	 * Receives each posted event with its name and data (the URL, for the web view's events).
	 */
	public interface EventListener {
		void onEvent(String event, Object data);
	}

	private static EventCodeBase instance;

	/**
	 * The list is copy-on-write, so a listener may add or remove listeners during postEvent
	 * without breaking the loop. A listener removed while an event is being posted still receives
	 * that event.
	 */
	private final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

	private EventCodeBase() {
	}

	public static synchronized EventCodeBase getInstance() {
		if (instance == null) {
			instance = new EventCodeBase();
		}
		return instance;
	}

	public void addEventListener(EventListener listener) {
		// Adding the same listener twice does not register it twice, so it is not called twice for
		// one event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeEventListener(EventListener listener) {
		listeners.remove(listener);
	}

	public void postEvent(String event, Object data) {
		for (EventListener listener : listeners) {
			listener.onEvent(event, data);
		}
	}
}
