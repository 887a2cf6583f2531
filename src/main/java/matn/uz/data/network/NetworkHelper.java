/*
 * Declares NetworkHelper, an empty class in the network package with no members.
 */
package matn.uz.data.network;

public class NetworkHelper {
}
