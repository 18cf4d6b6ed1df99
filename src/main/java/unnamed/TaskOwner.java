package unnamed;

public interface TaskOwner {
}
