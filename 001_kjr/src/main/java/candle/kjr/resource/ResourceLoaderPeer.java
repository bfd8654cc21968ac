package candle.kjr.resource;

/**
 * Loader of one kind of resource (images, panels, properties, sounds) that
 * a Bundle asks for a resource it holds by name.
 */
public interface ResourceLoaderPeer
{
   /**
    * @param b        the bundle asking
    * @param resource the resource as the bundle holds it, e.g. a relative path
    * @param wanted   the class of object the caller wants
    * @return the loaded object, or null when this loader does not handle it
    */
   public Object load(Bundle b, Object resource, Class wanted);
}
