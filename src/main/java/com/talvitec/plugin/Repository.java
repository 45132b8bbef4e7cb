package com.talvitec.plugin;

/**
 * A repository registered by name in the Registry.
 */
public interface Repository {
}
