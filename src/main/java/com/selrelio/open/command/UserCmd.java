/*
 * Builds a packet whose content is name/password; DeviceControl.socketLogin sends one with the
 * phone number and access token.
 */
package com.selrelio.open.command;

public class UserCmd extends BaseCmd {
	
	public UserCmd(String authorization_code,String xID,String command,String name,String password) {
		setAuthorization_code(authorization_code);
		setXID(xID);
		setCommand(command);
		setContent(name + "/" + password);
	}
}
