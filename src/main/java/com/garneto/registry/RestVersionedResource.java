package com.garneto.registry;

/**
 * Every RestResponse should include a type_version field to signify which version of the API is
 * being used to communicate through the API
 */
public interface RestVersionedResource
{
	/**
	 * Version string of the API shape this resource follows.
	 */
	String getTypeVersion();
	/**
	 * Resource type name reported alongside the version.
	 */
	String getTypeName();
}
