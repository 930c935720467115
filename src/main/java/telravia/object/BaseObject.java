package telravia.object;

/**
 * Base class of the parameter objects handed to native code.
 */
public class BaseObject {
}
