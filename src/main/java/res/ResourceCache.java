package res;

import java.util.Hashtable;

/**
 * Keeps loaded resources by id while the bytes of their images stay within the loader's budget.
 */
public final class ResourceCache {
	private static Hashtable resources = new Hashtable();
	private static int usedBytes = 0;

	/**
	 * With keep false, or past the budget, the resource is loaded but not kept. Null for an id the
	 * index does not list.
	 */
	public static final Resource get(int id, boolean keep) {
		Integer key = new Integer(id);
		Resource resource = (Resource) resources.get(key);
		if (resource == null) {
			resource = ResourceLoader.create(id);
			if (resource != null && keep && usedBytes + resource.size <= ResourceLoader.budget) {
				resources.put(key, resource);
				usedBytes += resource.size;
			}
		}
		return resource;
	}

	public static final void release(int id) {
		Resource resource = (Resource) resources.remove(new Integer(id));
		if (resource != null)
			usedBytes -= resource.size;
	}
}
