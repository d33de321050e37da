/*
 * Adapts a TaskProcessor to the Mapper interface by passing each applied value to
 * TaskProcessor.process.
 */
package unnamed;

public final class ProcessorFunction implements Mapper {

    public final TaskProcessor processor;

    public ProcessorFunction(TaskProcessor processor) {
        this.processor = processor;
    }

    public static Mapper create(TaskProcessor processor) {
        return new ProcessorFunction(processor);
    }

    @Override
    public Object apply(Object value) {
        // A value that is not a ProcessorInput throws ClassCastException.
        return TaskProcessor.process(processor, (TaskProcessor.ProcessorInput) value);
    }
}
