package com.talvitec.plugin;

/**
 * A service registered by name in the Registry.
 */
public interface Service {
}
