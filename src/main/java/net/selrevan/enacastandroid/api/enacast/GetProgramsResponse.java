/*
 * Gson target for a reply whose programs array holds Program objects.
 */
package net.selrevan.enacastandroid.api.enacast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.selrevan.enacastandroid.data.Program;

public class GetProgramsResponse {

    /**
     * Expose matters only when the Gson used is set to skip fields that lack it.
     */
    @SerializedName("programs")
    @Expose
    private List<Program> programs;

    /**
     * Null when the response has no "programs" key.
     */
    public List<Program> getPrograms() {
        return programs;
    }
}
