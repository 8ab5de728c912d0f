/*
 * Contract for starting a push channel; OppoPush implements it by registering with the OPPO
 * service.
 */
package com.melbelio.thirdsdk.push;

public interface NPush {
	
	void initPush();
	
}
