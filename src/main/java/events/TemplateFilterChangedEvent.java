package events;

/**
 * The template list's count or ratio filter changed; each page lists its templates again.
 */
public class TemplateFilterChangedEvent {
}
