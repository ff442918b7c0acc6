package event;

/**
 * Posted on the app bus to start something new: the editor screens still open close on it.
 */
public class CreateNewEvent {
}
