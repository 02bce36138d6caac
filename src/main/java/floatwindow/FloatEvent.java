package floatwindow;

/** What a float view's content reports to its float (FloatLifecycle.setEventListener). */
public interface FloatEvent {
}
