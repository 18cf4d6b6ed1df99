package unnamed;

/**
 * The owner that PortraitMaskTask hands its result to (an ImageEditorHolder).
 */
public interface TaskOwner {
}
