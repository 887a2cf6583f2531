/*
 * Holds one collaborator's first and last name; with getters only, its fields are filled by
 * deserialization.
 */
package matn.uz.data.model;

public class Collaborator {
    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
