package com.lorvotor.faces.chart.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents the deployment type of a resource.
 * <table border="0" cellspacing="2" cellpadding="4" summary="summary table"><tr><th align="left" colspan="2">Value</th><th align="left">Description</th></tr>
 * <tr><td><code>FILESYSTEM</code></td><td>&nbsp;&nbsp;&nbsp;</td><td>Deploys the resource to the file system.</td></tr>
 * <tr><td><code>MEMORY</code></td><td></td><td>Deploys the resource to memory.</td></tr>
 * </table>
 */
public class DeploymentType extends Enumeration
{
    /**
     * Created first because the two constants below add themselves to it during static
     * initialization. Reordering would leave it null when they register.
     */
    private static Collection values = new ArrayList();
    public static final DeploymentType FILESYSTEM = new DeploymentType(0, "filesystem");
    public static final DeploymentType MEMORY = new DeploymentType(1, "memory");
    private static final long serialVersionUID = 0L;
    
    /**
     * The static values collection containing all values of DeploymentType.
     * @return The collection of all values.
     */
    public static Collection values()
    {
        return values;
    }
  
    /**
     * Gets an DeploymentType value by specifying its name.
     * @param name The name of DeploymentType.
     * @return The DeploymentType represented by name.
     * @throws NullPointerException if name is null.
     * @throws IllegalArgumentException if name does not represent a valid DeploymentType.
     */
    public static DeploymentType valueOf(String name) throws NullPointerException, IllegalArgumentException
    {
        // Accepts only the registered names "filesystem" and "memory".
        return (DeploymentType) Enumeration.valueOf(name, values());
    }
  
    private DeploymentType(int ordinal, String name)
    {
        super(ordinal, name);
        // Appending here keeps values() in declaration order, so FILESYSTEM comes before MEMORY.
        values().add(this);
    }
}
