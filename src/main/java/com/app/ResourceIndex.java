package com.app;

/**
 * Resource class without any entries.
 */
public final class ResourceIndex {
}
