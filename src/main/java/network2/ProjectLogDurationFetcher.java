package network2;

/**
 * UserNameRequest's GET (the user name as a header) of the project log durations.
 */
public class ProjectLogDurationFetcher extends UserNameRequest {

    public ProjectLogDurationFetcher() {
        super(null, "https://api.example/Profile_API/api/EmpEngage/GetPMProjectLogDuration");
    }

    public void fetchDuration(String userName, ResponseListener listener) {
        this.userName = userName;
        fetchWithUserName(listener);
    }
}
