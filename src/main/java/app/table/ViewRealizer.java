/*
 * Lists realizers, treats the first element as the current one, and edits them through a
 * ListRealizerEditor on this list.
 */
package app.table;

import app.reflect.ObjectList;

public class ViewRealizer extends ObjectList {

    public ViewRealizer() {}

    public ViewRealizer(RealizerEditor editor) {
	super(editor);
    }

    public Realizer getRealizer() {
	return (Realizer)first(); 
    }

    public RealizerEditor createEditor() {
	return new ListRealizerEditor(this);
    }
}
