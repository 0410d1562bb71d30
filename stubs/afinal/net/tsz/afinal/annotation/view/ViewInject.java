/*
 * Stand-in for the afinal library's view annotation (net.tsz.afinal), which no registry serves.
 * Written from this app's callers: only the attributes they use.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /** the view's id in the content view */
    int id();

    /** name of a public void m(View) on the injected object, looked up when the view is clicked */
    String click() default "";

    /** name of a public void m(AdapterView, View, int, long), looked up when a row is clicked */
    String itemClick() default "";
}
