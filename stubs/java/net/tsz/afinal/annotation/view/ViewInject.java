/*
 * Stand-in for the afinal library (net.tsz.afinal): the field annotation that FinalActivity
 * reads in setContentView to find the field's view by id.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {

	/** The id of the view the field gets. */
	int id();
}
