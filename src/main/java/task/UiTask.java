package task;

/**
 * A piece of work meant for the main thread.
 */
public abstract class UiTask implements Runnable {

    /**
     * A task known by its name: two named tasks of the same class and name are equal, so a queue
     * can tell that an equal task is already waiting.
     */
    public abstract static class NamedTask extends UiTask {
        private final String name;

        public NamedTask(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            return name.equals(((NamedTask) o).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }
}
