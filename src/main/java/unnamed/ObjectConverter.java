/*
 * Declares a converter that reports supported target classes and converts objects.
 */
package unnamed;

public interface ObjectConverter {

    boolean supports(Class<?> target);

    Object convert(Object target);
}
