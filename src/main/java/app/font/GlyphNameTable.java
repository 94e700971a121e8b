/*
 * Two-way glyph id/name registry that subclasses fill through register. Lookups of unregistered
 * ids return ".notdef" rather than null.
 */
package app.font;

import java.util.HashMap;
import java.util.Map;

public abstract class GlyphNameTable {
	protected Map<Integer, String> idToName = new HashMap<Integer, String>();
	protected Map<String, Integer> nameToId = new HashMap<String, Integer>();
	
	protected void register(int glyphId, String name) {
		idToName.put(glyphId, name);
		nameToId.put(name, glyphId);
	}
	
	public String getName(int id) {
		String glyphName = idToName.get(id);
		if (glyphName != null) return glyphName;
		return ".notdef";
	}
}
