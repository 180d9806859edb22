package reflection

import com.google.gson.internal.TroubleshootingGuide
import com.google.gson.internal.reflect.ReflectionHelper
import java.lang.reflect.Constructor

object ReflectionUtils {
    /**
     * The constructor as a readable signature, such as `java.util.Foo()`.
     */
    fun describe(constructor: Constructor<*>): String = ReflectionHelper.constructorToString(constructor)

    /**
     * A pointer to Gson's troubleshooting note where the module system refused the access, else
     * empty.
     */
    fun troubleshootingHint(exception: Exception): String {
        // Compared by name because that exception class exists only from Java 9, and older
        // runtimes, Android among them, lack it.
        return if (exception.javaClass.name == "java.lang.reflect.InaccessibleObjectException") {
            "\nSee " + TroubleshootingGuide.createUrl("reflection-inaccessible")
        } else {
            ""
        }
    }
}
