/*
 * Registry holding services and repositories in two separate maps keyed by name, so one name can
 * map to both a service and a repository. Setting a name to null removes its entry, and looking up
 * an unknown name returns null.
 */
package app.ui;

import com.talvitec.plugin.Registry;
import com.talvitec.plugin.Repository;
import com.talvitec.plugin.Service;

import java.util.Map;
import java.util.TreeMap;

public final class PluginRegistryImpl
    implements Registry {

	public PluginRegistryImpl()
	{
	    // TreeMap with natural ordering keeps names sorted and throws NullPointerException for a
	    // null name.
	    services = new TreeMap();
	    repositories = new TreeMap();
	}

	public final void setRepository(String s, Repository repository1)
	{
	    if (repository1 == null)
	        repositories.remove(s);
	    else
	        repositories.put(s, repository1);
	}

	public final Repository getRepository(String s)
	{
	    return (Repository)repositories.get(s);
	}

	public final void setService(String s, Service service1)
	{
	    if (service1 == null)
	        services.remove(s);
	    else
	        services.put(s, service1);
	}

	public final Service getService(String s)
	{
	    return (Service)services.get(s);
	}

	private Map services;
	private Map repositories;
}
