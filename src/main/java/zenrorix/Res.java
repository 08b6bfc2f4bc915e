package zenrorix;

/**
* class for international strings
*/
public class Res extends ResOU {
}
