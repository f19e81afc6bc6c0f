// Plain stand-in for achartengine's BasicStroke; only the stroke the app uses.
package org.achartengine.renderer;

public class BasicStroke {

    public static final BasicStroke SOLID = new BasicStroke();
}
