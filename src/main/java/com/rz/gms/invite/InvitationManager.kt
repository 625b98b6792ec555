/*
 * Object the client returns as its call manager; it has no members.
 */
package com.rz.gms.invite

class InvitationManager
