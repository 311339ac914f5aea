/*
 * Declares an empty package-private class with no fields or methods, visible only within this
 * package.
 */
package com.lanveren.coronilladm.locale;

class EmptyStub {
}
