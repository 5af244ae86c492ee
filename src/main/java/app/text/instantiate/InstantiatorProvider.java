/*
 * Declares one factory lookup that returns an Instantiator for a given class.
 */
package app.text.instantiate;

import instantiator.Instantiator;

public interface InstantiatorProvider {

    Instantiator newInstantiatorOf(Class clazz);
}
