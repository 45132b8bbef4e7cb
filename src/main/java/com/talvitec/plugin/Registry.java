package com.talvitec.plugin;

/**
 * Services and repositories shared by name between the program and its plug-ins.
 */
public interface Registry {
	/**
	 * Repositories and services are found again by the name they were set under.
	 */
	void setRepository(String name, Repository repository);
	Repository getRepository(String name);
	void setService(String name, Service service);
	Service getService(String name);
}
