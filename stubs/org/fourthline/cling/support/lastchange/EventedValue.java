// Stand-in for Cling's evented state variable value (LastChange events); the stand-in TV sends none.
package org.fourthline.cling.support.lastchange;

public abstract class EventedValue<V> {
}
