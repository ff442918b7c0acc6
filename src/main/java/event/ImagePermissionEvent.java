package event;

/**
 * Bus event posted on MainThreadDispatcher when the app returns to the foreground, since the
 * user may have changed the photo access permission meanwhile. Subscribers check the permission
 * again themselves; the event itself carries nothing.
 */
public class ImagePermissionEvent {
}
