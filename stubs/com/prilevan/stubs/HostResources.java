/*
 * Stand-in for the device: Android's own resource lookup takes names of the form "@type/name",
 * which Robolectric's getIdentifier does not. This shadow strips the leading '@' and then asks
 * the real Resources, as the device does.
 */
package com.prilevan.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Resources.class)
public class HostResources extends ShadowResources {
	@RealObject
	private Resources realResources;

	@Implementation
	protected int getIdentifier(String name, String defType, String defPackage) {
		if (name != null && name.startsWith("@"))
			name = name.substring(1);
		return reflector(ResourcesReflector.class, realResources).getIdentifier(name, defType, defPackage);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		int getIdentifier(String name, String defType, String defPackage);
	}
}
