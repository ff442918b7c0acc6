package event;

/**
 * Bus event posted on MainThreadDispatcher when the poster template config held by the app has changed.
 * Subscribers read the new data from where it is held; the event itself carries nothing.
 */
public class TemplateUpdateEvent {
}
