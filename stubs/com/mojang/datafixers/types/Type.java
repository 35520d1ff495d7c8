// Stand-in for DataFixerUpper (not the real library): only what the servant mod calls.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
