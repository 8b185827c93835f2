/*
 * Empty marker type whose instances select the package-visible constructors that take an AccessTag
 * argument.
 */
package com.fenbetix.util;

class AccessTag
{
    AccessTag()
    {
    }
}
