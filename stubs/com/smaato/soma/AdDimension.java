// Stand-in for the Smaato SDK's ad sizes.
package com.smaato.soma;

public enum AdDimension {
	MEDIUMRECTANGLE
}
