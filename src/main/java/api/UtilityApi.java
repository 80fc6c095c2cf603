package api;

import iq.g0_2;
import wr.b_2;

/**
 * The single utility call lives under /api/utilities/.
 */
public interface UtilityApi {

    @zr.o_2("/api/utilities/get_url_metas")
    b_2<String> getUrlMetas(@zr.a_2 g0_2 request);

}
