package com.ixlaro.api.net;

/**
 * A URI as Xerces parses it, under the name that ObjectURI extends.
 */
public class URI extends org.apache.xerces.util.URI {

	public URI() {
	}

	public URI(String uri) throws MalformedURIException {
		super(uri);
	}
}
