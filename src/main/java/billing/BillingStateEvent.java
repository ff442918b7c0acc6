package billing;

/**
 * Bus event posted on MainThreadDispatcher when the purchase state has changed. Subscribers read
 * the new state from where it is held (PhotoEditorManager.isPurchased); the event itself carries
 * nothing.
 */
public class BillingStateEvent {
}
