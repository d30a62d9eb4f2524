package com.branora.thenightflier;

/**
 * Permission constants of this application.
 */
public final class Manifest 
{  
	/** Permissions that can be requested */
    public static final class permission 
    {
        /**
         * Must equal the permission name declared in the application manifest.
         */
        public static final String C2D_MESSAGE = "com.branora.thenightflier.permission.C2D_MESSAGE";
    }
}
