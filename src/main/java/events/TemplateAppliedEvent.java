package events;

/**
 * The poster tab of the single-photo editor put a template on the photo; its pages mark it.
 */
public class TemplateAppliedEvent {
}
