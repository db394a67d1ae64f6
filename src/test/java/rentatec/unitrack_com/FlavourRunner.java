package rentatec.unitrack_com;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a job's test class in Robolectric. A vtsII subclass, which runs the inherited tests against
 * its flavour, leaves out the tests marked @ComOnly: those run for com only.
 */
public class FlavourRunner extends RobolectricTestRunner {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface ComOnly {
    }

    public FlavourRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected List<FrameworkMethod> computeTestMethods() {
        List<FrameworkMethod> tests = new ArrayList<>(super.computeTestMethods());
        tests.removeIf(test -> test.getAnnotation(ComOnly.class) != null
                && test.getDeclaringClass() != getTestClass().getJavaClass());
        return tests;
    }
}
